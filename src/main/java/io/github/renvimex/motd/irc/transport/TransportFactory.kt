package io.github.renvimex.motd.irc.transport

interface TransportFactory
