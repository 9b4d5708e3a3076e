/*
 * Persistable record of a recently used patch source: the repository profile location plus a from
 * path and an optional to path, both stored relative to that profile. RepositoryDiffPanel creates
 * one each time it builds a spec, and later turns saved ones into popup menu entries.
 */
package talvatra;

public final class PatchSourceSpec implements Persistable {
   private RepositoryLocation profile;
   private RepositoryPath from;
   private RepositoryPath to;

   public static PatchSourceSpec create(RepositoryLocation profile, RepositoryLocation from, RepositoryLocation to) {
      // A null to location is allowed and is stored as a null path.
      Preconditions.assertNotNull(profile);
      Preconditions.assertNotNull(from);
      PatchSourceSpec spec = new PatchSourceSpec();
      spec.profile = profile;
      // Both paths are made relative to the profile location rather than kept as absolute
      // locations.
      spec.from = from.getRelativePath(profile);
      spec.to = to != null ? to.getRelativePath(profile) : null;
      Preconditions.assertTrue(from == null || spec.from != null);
      Preconditions.assertTrue(to == null || spec.to != null);
      return spec;
   }

   /**
    * Starting point for readFrom; every field is null until it is read.
    */
   public static PatchSourceSpec empty() {
      return new PatchSourceSpec();
   }

   private PatchSourceSpec() {
   }

   public RepositoryLocation getProfile() {
      return this.profile;
   }

   public RepositoryPath getFrom() {
      return this.from;
   }

   public RepositoryPath getTo() {
      return this.to;
   }

   @Override
   public void writeTo(StateWriter writer) {
      // The keys profile, from and to must match the keys used in readFrom.
      TransactionValueCodec.putLocation(writer, "profile", this.profile);
      TransactionValueCodec.putPath(writer, "from", this.from);
      TransactionValueCodec.putPath(writer, "to", this.to);
   }

   @Override
   public void readFrom(StateReader reader) throws KeywordFormatException {
      this.profile = TransactionValueCodec.getLocation(reader, "profile", this.profile);
      this.from = TransactionValueCodec.getPath(reader, "from", this.from);
      this.to = TransactionValueCodec.getPath(reader, "to", this.to);
   }
}
