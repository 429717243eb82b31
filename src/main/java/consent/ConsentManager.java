package consent;

import app.consent.ConsentRequester;

/**
 * Ad consent of the app: one instance asks for consent and keeps the consent form.
 */
public abstract class ConsentManager {
    private static ConsentRequester instance;
    public final int kind;

    public ConsentManager(int kind) {
        this.kind = kind;
    }

    public static synchronized ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentRequester(0);
        }
        return instance;
    }
}
