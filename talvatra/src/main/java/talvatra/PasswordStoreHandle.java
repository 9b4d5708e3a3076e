/*
 * Exposes a PasswordStoreFile as a ValueStore: settings hold only each phrase's integer id, and
 * the values live in the store file. Saving runs beginCollecting, then writeValue for each value,
 * which records the ids of open phrases, then saveCollected, which writes only those ids.
 * ensureUnlocked, loadValues and saveValues take a PasswordRequest whose feedback may prompt the
 * user.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.NoSuchPaddingException;

/**
 * An encrypted storage for passwords and passphrases, bundling a {@link PasswordStoreFile} with
 * the {@link PasswordStoreAccess} and {@link ValueStore} interface.
 */
public final class PasswordStoreHandle implements ValueStore {

    private final PasswordStoreFile store;
    /**
     * The ids seen by writeValue since beginCollecting. It is null until then, and saveCollected
     * passes it to save as the set to keep.
     */
    private Set collectedIds;

    /**
     * Reads the file's plain part immediately; openPlainText reads nothing from the file.
     */
    public static PasswordStoreHandle open(File dataFile) throws IOException {
        return new PasswordStoreHandle(PasswordStoreFile.load(dataFile));
    }

    public static PasswordStoreHandle openPlainText(File dataFile) {
        return new PasswordStoreHandle(PasswordStoreFile.create(dataFile));
    }

    private PasswordStoreHandle(PasswordStoreFile store) {
        this.store = store;
    }

    public PasswordStoreAccess newValue() {
        return store.newPhrase();
    }

    /**
     * A null value is written as a null entry. Otherwise only the id goes into the settings, and
     * open phrases are remembered for saveCollected.
     */
    public void writeValue(StateWriter writer, String key, PasswordStoreAccess value) {
        LazyStoredValue phrase = (LazyStoredValue) value;
        if (phrase == null) {
            writer.writeNull(key, null);
            return;
        }

        if (collectedIds != null) {
            if (phrase.isStoreOpen()) {
                collectedIds.add(new Integer(phrase.getId()));
            }
        }
        writer.writeInt(key, phrase.getId());
    }

    /**
     * Returns null when the key is absent. An id that matches no phrase also yields null, from
     * findPhrase.
     */
    public PasswordStoreAccess readValue(StateReader reader, String key) throws KeywordFormatException {
        Integer i = reader.readInteger(key, (Integer) null);
        if (i == null) {
            return null;
        }
        return store.findPhrase(i.intValue());
    }

    public void beginCollecting() {
        collectedIds = new HashSet();
    }

    public void saveCollected() throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        store.save(collectedIds);
    }

    public ValueTable loadValues(PasswordRequest request) throws PasswordStoreCancelledException {
        return ValueTable.load(store, request);
    }

    public void saveValues(ValueStore valueStore, PasswordRequest request) throws PasswordStoreCancelledException {
        ValueTable.save(store, (ValueTable) valueStore, request);
    }

    public Action2 createItemSource(ValueSource feedback) {
        return new ChangeMasterPasswordAction(store, feedback);
    }

    /**
     * Returns at once if no password is needed. Otherwise it prompts and builds a cipher from the
     * answer, turning any security or I/O error into a cancellation. The answer itself is not kept
     * by the store.
     */
    public void ensureUnlocked(PasswordRequest request) throws PasswordStoreCancelledException {
        try {
            if (!store.needsPassword()) return;
            String handle = request.getFeedback().getPassword(store);
            store.unlock(handle);
        } catch (GeneralSecurityException e) {
            throw new PasswordStoreCancelledException();
        } catch (IOException e) {
            throw new PasswordStoreCancelledException();
        }
    }
}
