package io.github.renvimex.motd.ui.invite
