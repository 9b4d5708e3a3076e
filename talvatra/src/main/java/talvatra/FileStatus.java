/*
 * Holds the node kind, the contents, properties and repository statuses, and the copied and
 * switched flags of one path, built from an SVNKit status or from given values. write encodes
 * these fields as a fixed record using the byte codes below, and read decodes them in the same
 * order, taking the path from the caller because it is not part of the record. Status types may be
 * null, encoded as -1, but node kinds may not.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

/**
 * A combination of the file status related properties of a {@link org.tmatesoft.svn.core.wc.ext.SVNStatusEx}.
 * This class does not provide access to the whole information provided in a {@link org.tmatesoft.svn.core.wc.ext.SVNStatusEx},
 * but only to the relevant information.
 */
public final class FileStatus {

  private final AbsolutePath path;
  private final SVNNodeKind nodeKind;
  private final SVNStatusType contentsStatus;
  private final SVNStatusType propertiesStatus;
  private final SVNStatusType repositoryStatus;
  private final boolean copied;
  private final boolean switched;

  public static FileStatus fromStatusEx(final SVNStatusEx status, SVNStatusType repositoryStatus) {
    // Only when the caller gives no repository status is a working-copy root marked
    // STATUS_EXTERNAL; an explicit value is kept even for a root.
    if (repositoryStatus == null && status.isWorkingCopyRoot()) {
      repositoryStatus = SVNStatusType.STATUS_EXTERNAL;
    }
    return new FileStatus(
        AbsolutePath.fromFile(status.getFile()),
        status.getKind(),
        status.getContentsStatus(),
        status.getPropertiesStatus(),
        status.isCopied(),
        status.isSwitched(),
        repositoryStatus
    );
  }

  public static FileStatus of(final File file, final SVNNodeKind kind, final SVNStatusType contentsStatus,
      final SVNStatusType propertiesStatus, final boolean copied, final boolean switched,
      final SVNStatusType repositoryStatus) {
    return new FileStatus(
        AbsolutePath.fromFile(file),
        kind,
        contentsStatus,
        propertiesStatus,
        copied,
        switched,
        repositoryStatus
    );
  }

  /**
   * Encodes a node kind as a byte.
   * @param kind the node kind
   * @return a unique byte
   */
  public static byte nodeKindToByte(final SVNNodeKind kind) {
    // These codes are persisted by write, so changing them makes stored records decode to other
    // kinds; byteToNodeKind must mirror this table.
    if (kind == SVNNodeKind.DIR) {
      return 0;
    } else if (kind == SVNNodeKind.FILE) {
      return 1;
    } else if (kind == SVNNodeKind.NONE) {
      return 2;
    } else if (kind == SVNNodeKind.UNKNOWN) {
      return 3;
    } else {
      // Any other kind, null included, fails here instead of writing a byte that can't be read
      // back.
      throw new UnexpectedStateException();
    }
  }

  /**
   * Takes an int because read widens the byte. An unknown code throws UnexpectedStateException,
   * whereas byteToStatusType reports bad codes as IOException.
   */
  public static SVNNodeKind byteToNodeKind(final int code) {
    if (code == 0) {
      return SVNNodeKind.DIR;
    } else if (code == 1) {
      return SVNNodeKind.FILE;
    } else if (code == 2) {
      return SVNNodeKind.NONE;
    } else if (code == 3) {
      return SVNNodeKind.UNKNOWN;
    } else {
      throw new UnexpectedStateException(String.valueOf(code));
    }
  }

  public static byte statusTypeToByte(final SVNStatusType type) {
    if (type == null) {
      // null gets its own code, so optional statuses survive a round trip.
      return -1;
    } else if (type == SVNStatusType.STATUS_ADDED) {
      return 0;
    } else if (type == SVNStatusType.STATUS_CONFLICTED) {
      return 1;
    } else if (type == SVNStatusType.STATUS_DELETED) {
      return 2;
    } else if (type == SVNStatusType.STATUS_EXTERNAL) {
      return 3;
    } else if (type == SVNStatusType.STATUS_IGNORED) {
      return 4;
    } else if (type == SVNStatusType.STATUS_INCOMPLETE) {
      return 5;
    } else if (type == SVNStatusType.STATUS_MISSING) {
      return 6;
    } else if (type == SVNStatusType.STATUS_MODIFIED) {
      return 7;
    } else if (type == SVNStatusType.STATUS_NONE) {
      return 8;
    } else if (type == SVNStatusType.STATUS_NORMAL) {
      return 9;
    } else if (type == SVNStatusType.STATUS_OBSTRUCTED) {
      return 10;
    } else if (type == SVNStatusType.STATUS_REPLACED) {
      return 11;
    } else if (type == SVNStatusType.STATUS_UNVERSIONED) {
      return 12;
    } else if (type == SVNStatusType.STATUS_NAME_CONFLICT) {
      return 13;
    } else {
      // An unlisted type fails at write time instead of producing a code that byteToStatusType
      // can't read.
      throw new UnexpectedStateException(String.valueOf(type));
    }
  }

  public static SVNStatusType byteToStatusType(final byte code)
      throws IOException {
    // Mirrors statusTypeToByte code for code; -1 is the only code that yields null.
    if (code == -1) {
      return null;
    }
    if (code == 0) {
      return SVNStatusType.STATUS_ADDED;
    }
    if (code == 1) {
      return SVNStatusType.STATUS_CONFLICTED;
    }
    if (code == 2) {
      return SVNStatusType.STATUS_DELETED;
    }
    if (code == 3) {
      return SVNStatusType.STATUS_EXTERNAL;
    }
    if (code == 4) {
      return SVNStatusType.STATUS_IGNORED;
    }
    if (code == 5) {
      return SVNStatusType.STATUS_INCOMPLETE;
    }
    if (code == 6) {
      return SVNStatusType.STATUS_MISSING;
    }
    if (code == 7) {
      return SVNStatusType.STATUS_MODIFIED;
    }
    if (code == 8) {
      return SVNStatusType.STATUS_NONE;
    }
    if (code == 9) {
      return SVNStatusType.STATUS_NORMAL;
    }
    if (code == 10) {
      return SVNStatusType.STATUS_OBSTRUCTED;
    }
    if (code == 11) {
      return SVNStatusType.STATUS_REPLACED;
    }
    if (code == 12) {
      return SVNStatusType.STATUS_UNVERSIONED;
    }
    if (code == 13) {
      return SVNStatusType.STATUS_NAME_CONFLICT;
    }
    throw new IOException("Invalid status code " + code);
  }
  /**
   * The record holds no path, so the caller passes the key under which it found the record.
   */
  public static FileStatus read(final AbsolutePath path, final DataInputStream input)
      throws IOException {
    // The field order must match write: kind, contents, properties, repository status, copied,
    // switched.
    final SVNNodeKind kind = byteToNodeKind((int) input.readByte());
    final SVNStatusType contentsStatus = byteToStatusType(input.readByte());
    final SVNStatusType propertiesStatus = byteToStatusType(input.readByte());
    final SVNStatusType repositoryStatus = byteToStatusType(input.readByte());
    final boolean copied = input.readBoolean();
    final boolean switched = input.readBoolean();
    return new FileStatus(
        path,
        kind,
        contentsStatus,
        propertiesStatus,
        copied,
        switched,
        repositoryStatus
    );
  }

  /**
   * The parameter order differs from the record layout: repositoryStatus comes last here but is
   * written fourth, before the two flags.
   */
  public static void write(final DataOutputStream output, final SVNNodeKind kind,
      final SVNStatusType contentsStatus, final SVNStatusType propertiesStatus, final boolean copied,
      final boolean switched, final SVNStatusType repositoryStatus) throws IOException {
    output.writeByte(nodeKindToByte(kind));
    output.writeByte(statusTypeToByte(contentsStatus));
    output.writeByte(statusTypeToByte(propertiesStatus));
    output.writeByte(statusTypeToByte(repositoryStatus));
    // writeBoolean writes one byte each, so every record is exactly six bytes.
    output.writeBoolean(copied);
    output.writeBoolean(switched);
  }

  private FileStatus(final AbsolutePath path, final SVNNodeKind nodeKind, final SVNStatusType contentsStatus,
      final SVNStatusType propertiesStatus, final boolean copied, final boolean switched,
      final SVNStatusType repositoryStatus) {
    // There are no null checks: status types may be null, and the path is stored as given.
    this.path = path;
    this.nodeKind = nodeKind;
    this.contentsStatus = contentsStatus;
    this.propertiesStatus = propertiesStatus;
    this.repositoryStatus = repositoryStatus;
    this.copied = copied;
    this.switched = switched;
  }

  @Override
  public String toString() {
    return path + "=" + contentsStatus.getCode();
  }

  public AbsolutePath getFilePath() {
    return path;
  }

  public SVNNodeKind getNodeKind() {
    return nodeKind;
  }

  public SVNStatusType getContentsStatus() {
    return contentsStatus;
  }

  public SVNStatusType getPropertiesStatus() {
    return propertiesStatus;
  }

  public SVNStatusType getRepositoryStatus() {
    return repositoryStatus;
  }

  public boolean isCopied() {
    return copied;
  }

  public boolean isSwitched() {
    return switched;
  }
}
