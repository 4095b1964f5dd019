package app.credential

import app.im.IMService
import com.welvidor.ivp.core.api.model.Credential
import io.reactivex.rxjava3.core.Observable

/** Fetches the media storage's upload credential through the IM service. */
object CredentialLoader {
    fun load(service: IMService): Observable<Credential> = service.getCredential()
}
