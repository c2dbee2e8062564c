package io.github.renvimex.motd.data.repo

interface SearchRepository
