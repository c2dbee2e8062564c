package io.github.renvimex.motd.push

interface UnifiedPushApi
