/*
 * Wraps a reflective Type in canonical form so it can serve as a value key. Equality delegates to
 * TypeUtils.typesEqual, and the hash is computed once, at construction.
 */
package app.typetoken;

import app.reflect.TypeUtils;

import java.lang.reflect.Type;
import java.util.Objects;

public final class TypeToken {
   public final Class rawType;
   public final Type type;
   public final int hash;

   public TypeToken(Type type) {
      // A null type is rejected before canonicalization.
      Objects.requireNonNull(type);
      this.type = TypeUtils.canonicalize(type);
      this.rawType = TypeUtils.getRawType(this.type);
      // The type field is final, so the hash is taken from the canonical type once and reused by
      // hashCode.
      this.hash = this.type.hashCode();
   }

   @Override
   public final boolean equals(Object o) {
      return o instanceof TypeToken && TypeUtils.typesEqual(this.type, ((TypeToken) o).type);
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }

   @Override
   public final String toString() {
      return TypeUtils.typeToString(this.type);
   }
}
