package io.github.renvimex.motd.irc.transport

class SocketTransportFactory : TransportFactory
