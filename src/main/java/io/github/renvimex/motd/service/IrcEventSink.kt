package io.github.renvimex.motd.service

interface IrcEventSink
