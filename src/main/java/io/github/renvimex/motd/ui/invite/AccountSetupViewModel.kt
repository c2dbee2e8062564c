package io.github.renvimex.motd.ui.invite

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class AccountSetupViewModel @Inject constructor(
    private val networks: NetworkRepository,
    private val connections: ConnectionManager,
    private val enrollment: InviteEnrollmentStore,
) : ViewModel()
