package app.di;

public abstract class ProvideHttpClient implements va.d_2 {
    /**
     * Takes only the module; returns provideCoroutineScope's result cast to ic.O_2.
     */
    public static ic.O_2 provideHttpClient(NetworkModule module) {
        return (ic.O_2) va.c_2.c(module.provideCoroutineScope());
    }
}
