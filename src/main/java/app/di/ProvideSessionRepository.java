package app.di;

import app.auth.device.UnAuthorizedClientErrorRepository;
import app.auth.device.UnAuthorizedRepository;
import app.auth.session.SessionRepository;

import com.zentano.cma.core.data.local.PreferenceStorage;

public abstract class ProvideSessionRepository implements va.d_2 {
    /**
     * Returns the SessionRepository from provideUnAuthorizedUseCase; UnAuthorizedRepository and
     * UnAuthorizedClientErrorRepository must be built first.
     */
    public static SessionRepository provideSessionRepository(UnAuthorizedModule module, UnAuthorizedRepository unAuthorizedRepository, PreferenceStorage prefs, UnAuthorizedClientErrorRepository clientErrorRepository) {
        // A failure inside the module propagates to the caller uncaught.
        return (SessionRepository) va.c_2.c(module.provideUnAuthorizedUseCase(unAuthorizedRepository,prefs,clientErrorRepository));
    }
}
