/*
 * Keeps numbered secrets in one file. A plain part lists each id and whether it holds a non-empty
 * value, and a PBEWithMD5AndDES-encrypted part after it holds the values themselves. load reads
 * only the plain part, so phrases exist without values until loadInternal decrypts the rest on the
 * Swing event thread, first with a null key and then with passwords asked through the
 * PasswordRequest. save rewrites the file through a temporary file: once the store is loaded it
 * re-encrypts with the hashed master key, and before that it copies the old encrypted bytes
 * unchanged. The phrases list is the monitor for its own contents, loadGuard lets one load attempt
 * run while other threads wait, and the static lock guards loadError.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.swing.SwingUtilities;

/**
 * Storage for passwords and passphrases using PBEWithMD5AndDES encryption.
 */
class PasswordStoreFile implements PasswordStoreBackend {
    /**
     * The data file. It is replaced on save, and renamed with a .corrupt suffix when loading fails
     * with an I/O or security error.
     */
    final File file;
    /**
     * Holds LazyStoredValue entries, and the list itself is the monitor for its contents. Load
     * paths copy it under the lock, so verifyAndRead works on a snapshot outside the lock.
     */
    final List phrases;

    /**
     * One past the highest id handed out or read. It is written into the plain part, so ids keep
     * counting up across loads.
     */
    private int nextId;
    /**
     * The Strings.hashKey hash of the master passphrase, used as the key for the encrypted part;
     * it is null until a passphrase is set or entered.
     */
    private String masterKey;
    /**
     * Set once the encrypted part has been read or a new master password set. While it is false,
     * save copies the old encrypted bytes instead of re-encrypting.
     */
    boolean loaded;
    /**
     * Marks a load attempt in progress on the event thread. Threads off that thread wait on this
     * object until it is released.
     */
    private final LockCounter loadGuard;

    /**
     * Static, so one monitor guards loadError for every instance.
     */
    private static final Object lock = new Object();

    private static final Logger2 log = LoggerFactory2.getLogger("sc.password");
    /**
     * The outcome of the last load attempt: null on success, otherwise the cancellation exception,
     * which loadWithRequest then rethrows.
     */
    private Throwable loadError;

    public static PasswordStoreFile create(File dataFile) {
        return new PasswordStoreFile(dataFile);
    }

    /**
     * Reads only the plain part, giving phrases that have ids but no decrypted values yet. A
     * missing file yields an empty store with nextId 0.
     */
    public static PasswordStoreFile load(File dataFile) throws IOException {
        PasswordStoreFile store = PasswordStoreFile.create(dataFile);

        if (dataFile.isFile()) {
            FileInputStream oin = new FileInputStream(dataFile);
            try {
                store.nextId = readPlainPart(new PlainPartReader(oin), store.phrases, store);
            } finally {
                oin.close();
            }
            log.info("Read " + store.phrases.size() + " phrases from plain-text part.");
        }

        return store;
    }

    private PasswordStoreFile(File dataFile) {
        Preconditions.checkNotNull(dataFile);
        phrases = new ArrayList();
        file = dataFile;
        loadGuard = new LockCounter();
    }

    /**
     * With no request, only a silent attempt with a null key is scheduled on the event thread.
     * With a request, loading may prompt the user.
     */
    public void ensureLoaded(boolean load, PasswordRequest passwordRequest) {
        if (!load) {
            return;
        } else if (passwordRequest == null) {
            EdtChecks.runOnEdt(new PasswordStoreReloadTask(this));
        } else {
            loadWithRequest(passwordRequest);
        }
    }

    public File getFile() {
        return file;
    }

    /**
     * Takes the phrases monitor, which is reentrant, so addPhrase can call this while already
     * holding it.
     */
    public Set getIds() {
        synchronized (phrases) {
            Set ids = new HashSet();
            for (final Object element : phrases) {
                LazyStoredValue phrase = (LazyStoredValue) element;
                ids.add(new Integer(phrase.getId()));
            }
            return ids;
        }
    }

    public int getNextId() {
        return nextId;
    }

    /**
     * Takes the next free id and marks the phrase as not yet stored.
     */
    public LazyStoredValue newPhrase() {
        return addPhrase(null, false);
    }

    public LazyStoredValue findPhrase(int id) {
        synchronized (phrases) {
            for (final Object element : phrases) {
                LazyStoredValue p = (LazyStoredValue) element;
                if (p.getId() == id) return p;
            }
            return null;
        }
    }

    /**
     * Iterates over a copy and removes only the first match. Ids are unique, so at most one entry
     * goes.
     */
    public void removePhrase(int id) {
        synchronized (phrases) {
            for (final Object element : new ArrayList(phrases)) {
                LazyStoredValue p = (LazyStoredValue) element;
                if (p.getId() == id) {
                    phrases.remove(p);
                    return;
                }
            }
        }
    }

    /**
     * Uses idArg when given, else nextId, and moves nextId past the chosen id. With nextId 5, id 9
     * sets it to 10 and id 2 leaves it at 5. An id already in use fails checkArgument.
     */
    public LazyStoredValue addPhrase(Integer idArg, boolean stored) {
        synchronized (phrases) {
            int id;
            if (idArg != null) {
                id = idArg.intValue();
            } else {
                id = nextId;
            }
            nextId = Math.max(nextId, id + 1);

            Preconditions.checkArgument(!getIds().contains(new Integer(id)));
            LazyStoredValue phrase = new LazyStoredValue(id, stored, this);
            phrases.add(phrase);
            return phrase;
        }
    }

    /**
     * Writes only phrases that are open and whose ids are in idsToSave, so every other phrase
     * drops out of the file. The temporary file goes in the data file's directory, with the file
     * name as prefix, and File.createTempFile rejects prefixes shorter than three characters.
     */
    public void save(Set idsToSave)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        List phrasesToSave = new ArrayList();
        synchronized (phrases) {
            for (final Object element : phrases) {
                LazyStoredValue phrase = (LazyStoredValue) element;
                if (phrase.isStoreOpen() && idsToSave.contains(new Integer(phrase.getId()))) {
                    phrasesToSave.add(phrase);
                }
            }
        }

        log.info("Writing " + phrasesToSave.size() + " phrases.");

        // Write to temporary file
        File outFile = File.createTempFile(file.getName(), "backup", file.getParentFile());
        OutputStream out = new FileOutputStream(outFile);
        try {
            writePlainPart(new PlainPartWriter(out), nextId, phrasesToSave);

            // Without the master key the encrypted part cannot be rewritten, so the old encrypted
            // bytes are appended after the new plain part.
            if (!loaded) {
                ByteArrayOutputStream cached = new ByteArrayOutputStream();
                copyEncryptedPart(file, cached);
                out.write(cached.toByteArray());
            } else {
                writeEncryptedPart(new PlainPartWriter(out), masterKey, phrasesToSave);
            }
        } finally {
            out.close();
        }

        // Overwrite the old file.
        file.delete();
        // The data file is replaced only after the temporary file has been fully written and
        // closed.
        outFile.renameTo(file);
    }

    /**
     * Decrypts with passwordArg into an empty list, so only the marker is checked and no phrase
     * receives a value.
     */
    public boolean checkPassword(String passwordArg) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        return verifyAndRead(passwordArg, file, new ArrayList());
    }

    /**
     * unlock checks first that a cipher can be built from passphrase. Then every phrase loses its
     * value and stored flag, and the file is rewritten with the current nextId, no plain entries
     * and an encrypted part that holds only the marker.
     */
    public void initializeMasterPassword(String passphrase)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
                 InvalidKeySpecException, NoSuchPaddingException {
        // Prepare cipher
        unlock(passphrase);

        // Wipe
        synchronized (phrases) {
            for (final Object element : phrases) {
                LazyStoredValue phrase = (LazyStoredValue) element;
                phrase.setCachedValue((String) null);
                phrase.setStored(false);
            }
        }
        loaded = true;
        masterKey = Strings.hashKey(passphrase);

        // Initialize file
        FileOutputStream oos = new FileOutputStream(file);
        try {
            writePlainPart(new PlainPartWriter(oos), nextId, Collections.emptyList());
            writeEncryptedPart(new PlainPartWriter(oos), masterKey, Collections.emptyList());
        } finally {
            oos.close();
        }
    }

    /**
     * The new passphrase is tried first, so a failure there leaves the file as it was. If the old
     * passphrase does not decrypt the file, the method returns without writing. Otherwise the
     * snapshot, now filled with decrypted values, is written under the new key.
     */
    public void changePassword(String oldPassphrase, String newPassphrase)
            throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException {
        unlock(newPassphrase);
        Preconditions.checkNotNull(oldPassphrase);
        Preconditions.checkNotNull(newPassphrase);

        // Read the phrases with the old master password
        List storedPhrase;
        synchronized (phrases) {
            storedPhrase = new ArrayList(phrases);
        }
        if (!verifyAndRead(oldPassphrase, file, storedPhrase)) return;
        loaded = true;
        masterKey = Strings.hashKey(newPassphrase);

        // Initialize file
        FileOutputStream oos = new FileOutputStream(file);
        try {
            writePlainPart(new PlainPartWriter(oos), nextId, storedPhrase);
            writeEncryptedPart(new PlainPartWriter(oos), masterKey, storedPhrase);
        } finally {
            oos.close();
        }
    }

    /**
     * True once loaded, when the file exists, or when any id has been handed out.
     */
    public boolean hasStore() {
        return loaded || file.isFile() || nextId > 0;
    }

    /**
     * For an unloaded, existing file that has handed out ids, a password is needed exactly when
     * decrypting with a null key fails. In every other case the answer is whether a master key has
     * been set.
     */
    public boolean needsPassword()
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        if (!loaded && file.isFile() && nextId != 0) {
            return !verifyAndRead(null, file, new ArrayList());
        }
        return masterKey != null;
    }

    /**
     * Builds an encryption cipher and discards it, so the only effect is that key derivation
     * errors are thrown here; no key is kept.
     */
    public void unlock(String passphrase) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        createCipher(passphrase, Cipher.ENCRYPT_MODE);
    }

    /**
     * Loads the stored phrases from the file.
     * If the store is not created yet, nothing is loaded.
     */
    private void loadWithRequest(PasswordRequest passwordRequest) {
        // A cancellation recorded by loadInternal is thrown here. rethrowUnchecked lets it, and
        // any other throwable, leave without a throws clause.
        try {
            loadInternal(passwordRequest);
            synchronized (lock) {
                if (loadError instanceof PasswordStoreCancelledException) {
                    throw (PasswordStoreCancelledException) loadError;
                }
            }
        } catch (Throwable s) {
            throw rethrowUnchecked(s);
        }
    }

    /**
     * Because T is erased, the cast checks nothing and Java treats the throw as unchecked, so the
     * original exception propagates unchanged. The return type exists only so callers can write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exceptionToRethrow) throws T {
        throw (T) exceptionToRethrow;
    }

    /**
     * Returns at once when already loaded. Otherwise it makes sure exactly one attempt runs, and
     * that it runs on the event thread.
     */
    void loadInternal(PasswordRequest passwordRequest) {
        synchronized (this) {
            if (loaded) {
                return;
            }
        }

        // Off the event thread the work goes to PasswordStoreUnlockTask, which calls back into
        // this method on the event thread. This thread then waits on loadGuard until that attempt
        // releases it.
        if (!SwingUtilities.isEventDispatchThread()) {
            // ensure that password request runs in EDT
            // -> delegate to EDT
            EdtChecks.runOnEdt(new PasswordStoreUnlockTask(this, passwordRequest));
            // and block until loading attempt has finished
            synchronized (loadGuard) {
                while (loadGuard.isLocked()) {
                    Sleeper.waitFor(loadGuard);
                }
            }
            return;
        }

        // make sure that this method is never re-entered
        synchronized (loadGuard) {
            // If an attempt is already running on the event thread, for example when a dialog
            // re-enters, this call returns at once without loading.
            if (loadGuard.isLocked()) {
                return;
            }
            loadGuard.acquire();
        }

        try {
            doLoad(passwordRequest);

            //success!
            synchronized (lock) {
                this.loadError = null;
            }
        } catch (PasswordStoreCancelledException ex) {
            synchronized (lock) {
                this.loadError = ex;
            }
        } finally {
            // Released and notified in finally, so waiting threads wake even when doLoad throws
            // something other than a cancellation.
            synchronized (loadGuard) {
                loadGuard.unlock();
                loadGuard.notifyAll();
            }
        }
    }

    /**
     * If there is no encrypted part, the user sets a new master passphrase and the store counts as
     * loaded. Otherwise a null key is tried silently, and then the user is asked until a password
     * decrypts the file; cancelling a dialog throws out of the loop. On an I/O or security error
     * the message is shown, the file gets a .corrupt suffix and a cancellation is thrown.
     */
    private void doLoad(PasswordRequest info) throws PasswordStoreCancelledException {
        EdtChecks.assertEdt();

        if (loaded) return;

        try {
            if (!hasEncryptedPart(file)) {
                masterKey = Strings.hashKey(info.getFeedback().getPassphrase(this));
                unlock(masterKey);
                loaded = true;
                return;
            }

            List storedPhrase;
            synchronized (phrases) {
                storedPhrase = new ArrayList(phrases);
            }
            // Any failure of the silent attempt is ignored and simply leads to the prompt.
            try {
                loaded = verifyAndRead(null, file, storedPhrase);
            } catch (Exception e) {
                // Ignored
            }
            while (!loaded) {
                masterKey = Strings.hashKey(info.getFeedback().getPassword(this));
                unlock(masterKey);
                // A wrong password whose decrypted first long does not match the marker leaves
                // loaded false, so the loop prompts again.
                loaded = verifyAndRead(masterKey, file, storedPhrase);
            }
        } catch (IOException e) {
            info.getFeedback().setPassword(PasswordTexts.getTitle(), Strings.encodeText(e.getMessage()), null);
            if (file.isFile()) file.renameTo(new File(file.getParentFile(), file.getName() + ".corrupt"));
            throw new PasswordStoreCancelledException();
        } catch (GeneralSecurityException e) {
            info.getFeedback().setPassword(PasswordTexts.getTitle(), Strings.encodeText(e.getMessage()), null);
            if (file.isFile()) file.renameTo(new File(file.getParentFile(), file.getName() + ".corrupt"));
            throw new PasswordStoreCancelledException();
        }
    }

    /**
     * Returns true without reading when the file is missing. Otherwise it decrypts the bytes after
     * the plain part and returns false if the first long is not the marker. It then reads as many
     * id and text pairs as the plain part lists and gives each text to the phrase with that id in
     * phrases, skipping ids not in the list.
     */
    static boolean verifyAndRead(String key, File from, List phrases)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        EdtChecks.assertEdt();
        if (!from.isFile()) {
            return true;
        }

        Map phraseMap = new HashMap();
        for (final Object element : phrases) {
            LazyStoredValue phrase = (LazyStoredValue) element;
            phraseMap.put(new Integer(phrase.getId()), phrase);
        }

        ByteArrayOutputStream cached = new ByteArrayOutputStream();
        int size = copyEncryptedPart(from, cached);
        Cipher cipher = createCipher(key, Cipher.DECRYPT_MODE);
        DataInputStream iin = new DataInputStream(new CipherInputStream(
                new ByteArrayInputStream(cached.toByteArray()), cipher));
        try {
            if (iin.readLong() != 1234567890123456789L) {
                return false;
            }

            for (int i = 0; i < size; i++) {
                int id = iin.readInt();
                String phrase = iin.readUTF();
                LazyStoredValue stored = (LazyStoredValue) phraseMap.get(new Integer(id));
                if (stored != null) {
                    stored.setCachedValue(phrase);
                }
            }
        } finally {
            iin.close();
        }

        return true;
    }

    /**
     * Layout is long 0, int nextId, int count, then per phrase an int id and a boolean, then the
     * marker long. The boolean is true unless the cached value equals "". The method only flushes,
     * so os stays open for the encrypted part that follows.
     */
    private static void writePlainPart(OutputStream os, int nextIdArg, List phrases)
            throws IOException {
        DataOutputStream oout = new DataOutputStream(os);
        try {
            oout.writeLong(0);
            oout.writeInt(nextIdArg);
            oout.writeInt(phrases.size());
            for (final Object element : phrases) {
                LazyStoredValue phrase = (LazyStoredValue) element;
                oout.writeInt(phrase.getId());
                oout.writeBoolean(!"".equals(phrase.getCachedValue()));
            }
            oout.writeLong(1234567890123456789L);
        } finally {
            oout.flush();
        }
    }

    /**
     * Rejects more than 1024 entries, a duplicate id or a wrong end marker with an IOException.
     * Entries flagged false get an empty cached value, and the others wait for decryption. is is
     * closed in every case.
     */
    private static int readPlainPart(InputStream is, List phrases, PasswordStoreBackend store)
            throws IOException {
        int thisNextId;

        DataInputStream oin = new DataInputStream(is);
        try {
            oin.readLong();
            thisNextId = oin.readInt();
            int size = oin.readInt();

            if (size > 1024) {
                throw new IOException("Bad password store: Too many phrases, probably wrong file format.");
            }

            Set ids = new HashSet();
            for (int i = 0; i < size; i++) {
                int id = oin.readInt();
                boolean hasPhrase = oin.readBoolean();
                if (!ids.add(new Integer(id))) {
                    throw new IOException("Bad password store: Phrase already exists.");
                }

                LazyStoredValue phrase = new LazyStoredValue(id, true, store);
                if (!hasPhrase) {
                    phrase.setCachedValue("");
                }

                phrases.add(phrase);
            }

            if (oin.readLong() != 1234567890123456789L) {
                throw new IOException("Bad password store: Wrong file format.");
            }
        } finally {
            is.close();
        }

        return thisNextId;
    }

    private static boolean hasEncryptedPart(File from) throws IOException {
        if (!from.isFile()) {
            return false;
        }

        DataInputStream iin = new DataInputStream(new FileInputStream(from));
        try {
            iin.readLong();
            iin.readInt();
            // Each plain entry takes five bytes, an int and a boolean. With three entries the
            // plain part is 16 header bytes, 15 entry bytes and 8 marker bytes, so the encrypted
            // part begins at byte 39, and any byte there means it exists.
            iin.skipBytes(iin.readInt() * 5);

            if (iin.readLong() != 1234567890123456789L) {
                throw new IOException("Bad password store: Wrong file format.");
            }

            return iin.read() != -1;
        } finally {
            iin.close();
        }
    }

    /**
     * Writes the marker, then each id with its value passed through Strings.encodeText, then zero
     * bytes: 256 plus 64 per phrase, which is 448 for three phrases. Readers stop after the
     * counted entries, so the zeros are never parsed. writeUTF fails for values over 65535 encoded
     * bytes, and closing finishes the cipher and also closes os.
     */
    private static void writeEncryptedPart(OutputStream os, String key, List phrases)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        Cipher cipher = createCipher(key, Cipher.ENCRYPT_MODE);
        DataOutputStream oout = new DataOutputStream(new CipherOutputStream(os, cipher));
        try {
            oout.writeLong(1234567890123456789L);
            for (final Object element : phrases) {
                LazyStoredValue phrase = (LazyStoredValue) element;
                oout.writeInt(phrase.getId());
                oout.writeUTF(Strings.encodeText(phrase.getCachedValue()));
            }

            for (int i = 0; i < 256 + 64 * phrases.size(); i++) {
                oout.writeByte(0);
            }
        } finally {
            oout.close();
        }
    }

    /**
     * Moves the file stream past the plain part, which is parsed into a throwaway store, and
     * copies the remaining bytes to to. Returns the number of plain entries, or 0 when the file is
     * missing.
     */
    private static int copyEncryptedPart(File from, OutputStream to)
            throws IOException {
        if (!from.isFile()) {
            return 0;
        }

        FileInputStream iis = new FileInputStream(from);
        try {
            List phrases = new ArrayList();
            readPlainPart(new PlainPartReader(iis), phrases, new PasswordStoreFile(from));
            FileCopier.copy(iis, to);

            return phrases.size();
        } finally {
            iis.close();
        }
    }

    /**
     * A null passphrase becomes an empty char array. Salt and iteration count are the same on
     * every call, so encrypting and decrypting with one passphrase derive matching keys.
     */
    private static Cipher createCipher(String passphrase, int opmode)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException {
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey key = skf.generateSecret(new PBEKeySpec(
                passphrase != null ? passphrase.toCharArray() : new char[0]));
        Cipher result = Cipher.getInstance("PBEWithMD5AndDES");
        result.init(opmode, key, new PBEParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}, 20));
        return result;
    }
}
