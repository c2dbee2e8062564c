package io.github.renvimex.motd.ui.invite

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.CertTrustStore
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

@HiltViewModel
class CreateInviteViewModel @Inject constructor(
    private val buffers: BufferRepository,
    private val networks: NetworkRepository,
    private val connections: ConnectionManager,
    private val endpointResolver: InviteEndpointResolver,
    private val certs: CertTrustStore,
    private val enrollment: InviteEnrollmentStore,
) : ViewModel()
