/*
 * Value holder for a repository lock: token, comment, creation and expiry dates, and owner, copied
 * from an SVNLock into final fields.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNLock;

public final class LockInfo {

    private final String token;
    private final String owner;
    private final Date createdAt;
    private final Date expiresAt;
    private final String comment;

    /**
     * Returns null both for a null lock and for a lock without an ID, so callers treat an ID-less
     * lock as no lock at all; the other fields may still be null.
     */
    @Nullable
    public static LockInfo fromSvnLock(@Nullable SVNLock l) {
        if (l == null || l.getID() == null) {
            return null;
        }
        else {
            return new LockInfo(
                l.getID(),
                l.getComment(),
                l.getCreationDate(),
                l.getExpirationDate(),
                l.getOwner()
            );
        }
    }

    /**
     * The parameters come in the order token, comment, created, expires, owner, which differs from
     * the field order; fromSvnLock passes them in this order.
     */
    private LockInfo(String token, String comment, Date createdAt, Date expiresAt, String owner) {
        this.token = token;
        this.comment = comment;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.owner = owner;
    }

    public String getToken() {
        return token;
    }

    public String getComment() {
        return comment;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public String getOwner() {
        return owner;
    }

}
