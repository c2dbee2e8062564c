package io.github.renvimex.motd.attachment

interface AttachmentUploader
