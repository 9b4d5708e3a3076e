package talvatra;

// Wraps an object so that it is compared and hashed by identity.
final class IdentityKey {
   private final Object wrapped;
   /**
    * Cached once. It agrees with equals, because equal keys wrap the same object.
    */
   private final int identityHash;

   IdentityKey(Object wrapped) {
      this.wrapped = wrapped;
      this.identityHash = System.identityHashCode(wrapped);
   }

   final Object get() {
      return this.wrapped;
   }

   @Override
   public int hashCode() {
      return this.identityHash;
   }

   @Override
   public boolean equals(Object other) {
      // Two keys wrapping null are equal.
      return other != null && other.getClass() == this.getClass() ? this.wrapped == ((IdentityKey)other).wrapped : false;
   }
}
