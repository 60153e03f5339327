/*
 * Builds a reflective adapter for plain object types: it collects each field that the excluder
 * allows in at least one direction, from the requested class up through every superclass below
 * Object, and keys each one by name in a map. The names come from annotation c, a primary name
 * plus alternates, or else from the naming policy, and only the primary name is used for
 * serialization. The per-field adapter lookup in access$4500 prefers an adapter derived from
 * annotation b and otherwise asks gson. If two fields map to the same name, creating the adapter
 * fails with an IllegalArgumentException.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.internal.af;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.j;
import com.google.gson.jpush.k;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements am {
    /**
     * Text placed between the requested type and the earlier entry's g value in the duplicate-name
     * error that getBoundFields throws.
     */
    private static final String MESSAGE;
    final f constructor;
    private final com.google.gson.jpush.internal.s excluder;
    private final j namingPolicy;

    static {
        // decodes the stored text with a rolling XOR key
        int i;
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        if (length <= 1 || length > 0) {
            i = 0;
            while (true) {
                char c = toCharArray[i];
                int i2;
                switch (i % 5) {
                    case 0:
                        i2 = 23;
                        break;
                    case 1:
                        i2 = 10;
                        break;
                    case 2:
                        i2 = 127;
                        break;
                    case 3:
                        i2 = 40;
                        break;
                    default:
                        i2 = 86;
                        break;
                }
                toCharArray[i] = (char) (i2 ^ c);
                i++;
                if (length <= i) {
                    break;
                }
            }
        }
        MESSAGE = new String(toCharArray).intern();
    }

    public q(f constructor, j namingPolicy, com.google.gson.jpush.internal.s excluder) {
        this.constructor = constructor;
        this.namingPolicy = namingPolicy;
        this.excluder = excluder;
    }

    /**
     * Uses the result of g.a only when the field carries annotation b and that call returns
     * non-null; in every other case the adapter comes from gson for the field's type token.
     */
    static al access$4500(q factory, k gson, Field field, com.google.gson.jpush.a.a fieldType) {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        if (annotation != null) {
            al adapter = g.a(factory.constructor, gson, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return gson.a(fieldType);
    }

    /**
     * A true answer from either excluder check, one on the field's declared type and one on the
     * field itself, drops the field for that direction.
     */
    private boolean includeField(Field field, boolean serialize) {
        com.google.gson.jpush.internal.s excluder = this.excluder;
        return (excluder.a(field.getType(), serialize) || excluder.a(field, serialize)) ? false : true;
    }

    /**
     * The returned order matters: index 0 is the only name getBoundFields serializes under, so the
     * annotation's primary name is added before its alternates, kept in their declared order.
     */
    private List<String> getFieldNames(Field field) {
        j namingPolicy = this.namingPolicy;
        c annotation = field.getAnnotation(c.class);
        List<String> linkedList = new LinkedList<>();
        if (annotation == null) {
            linkedList.add(namingPolicy.a(field));
        } else {
            linkedList.add(annotation.a());
            for (String alternate : annotation.b()) {
                linkedList.add(alternate);
            }
        }
        return linkedList;
    }

    @Override
    public final <T> al<T> a(k gson, com.google.gson.jpush.a.a<T> typeToken) {
        Class<? super T> raw = typeToken.a();
        // Object.class.isAssignableFrom is false for primitive classes such as int.class, so those
        // get null here instead of a reflective adapter.
        return !Object.class.isAssignableFrom(raw) ? null
                : new s<T>(this.constructor.a(typeToken), getBoundFields(gson, typeToken, raw), (byte) 0);
    }

    /**
     * Subclass fields are put into the LinkedHashMap before superclass fields, and the map keeps
     * that insertion order; an interface yields an empty map because it declares no instance
     * fields to bind.
     */
    private Map<String, t> getBoundFields(k gson, com.google.gson.jpush.a.a<?> typeToken, Class<?> raw) {
        Map<String, t> linkedHashMap = new LinkedHashMap<>();
        if (raw.isInterface()) {
            return linkedHashMap;
        }
        // Captured before the loop because typeToken is reassigned per superclass, while the error
        // message must name the type that was asked for.
        Type declaredType = typeToken.b();
        while (raw != Object.class) {
            // getDeclaredFields returns private fields but not inherited ones, which is why the
            // loop climbs the superclass chain itself.
            for (Field field : raw.getDeclaredFields()) {
                boolean serialize = includeField(field, true);
                boolean deserialize = includeField(field, false);
                if (serialize || deserialize) {
                    // Lets the bound entry read and write private fields through reflection.
                    field.setAccessible(true);
                    Type fieldType = com.google.gson.jpush.internal.b.a(typeToken.b(), raw, field.getGenericType());
                    List<String> fieldNames = getFieldNames(field);
                    // Holds the first entry that any of this field's names displaced, either from
                    // an earlier field or from this field's own earlier name; e.g. primary "id"
                    // with alternate "id" displaces its own index-0 entry and throws.
                    t previous = null;
                    for (int i = 0; i < fieldNames.size(); i++) {
                        String name = fieldNames.get(i);
                        if (i != 0) {
                            // only the primary name is used for serialization
                            serialize = false;
                        }
                        com.google.gson.jpush.a.a fieldToken = com.google.gson.jpush.a.a.a(fieldType);
                        boolean isPrimitive = af.a((Type) fieldToken.a());
                        t replaced = linkedHashMap.put(name,
                                new r(this, name, serialize, deserialize, gson, field, fieldToken, isPrimitive));
                        if (previous == null) {
                            previous = replaced;
                        }
                    }
                    if (previous != null) {
                        // All of the field's names have already been put before this check, so the
                        // exception leaves the map partly overwritten, but the map is discarded
                        // with it.
                        throw new IllegalArgumentException(declaredType + MESSAGE + previous.g);
                    }
                }
            }
            // Moves one level up, turning the generic superclass into the next token so the next
            // pass sees it as the current type.
            typeToken = com.google.gson.jpush.a.a.a(
                    com.google.gson.jpush.internal.b.a(typeToken.b(), raw, raw.getGenericSuperclass()));
            raw = typeToken.a();
        }
        return linkedHashMap;
    }
}
