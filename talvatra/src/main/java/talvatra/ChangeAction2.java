package talvatra;

/**
 * What a revision did to a changed path; COPIED is an add with a copy source.
 */
public enum ChangeAction2 {
  ADDED, COPIED, DELETED, MODIFIED, REPLACED
}
