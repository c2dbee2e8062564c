package io.github.renvimex.motd.ui.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.backup.ConfigurationBackupRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

@HiltViewModel
class BackupRestoreViewModel @Inject constructor(
    private val repository: ConfigurationBackupRepository,
    @ApplicationContext private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel()
