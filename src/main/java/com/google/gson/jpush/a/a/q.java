/*
 * Builds reflection-based adapters that bind an object's fields to names for reading and writing.
 * The factory method asks the constructor source a_3 for an instance creator and pairs it with a
 * name-to-binding map, both handed to s. The map comes from walking the class and each superclass
 * up to Object, keeping the fields the excluder c allows in at least one direction. Names come
 * from the field's annotation or the naming policy b_3. Two bindings that claim the same name stop
 * the build with an IllegalArgumentException.
 */
package com.google.gson.jpush.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
    /**
     * Text placed between the declared type and the earlier binding's name in the duplicate-name
     * exception message.
     */
    private static final String z;
    /**
     * Package-visible so each r binding can pass it on when it builds an annotation-chosen
     * adapter.
     */
    final com.google.gson.jpush.a.f a_3;
    private final com.google.gson.jpush.a.s c;
    private final com.google.gson.jpush.j b_3;

    // XOR-decodes the message text stored in the class
    static {
        // Each character is XORed with one of five keys, picked by its position modulo 5, so
        // positions 0, 5, 10 share a key.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                char[] buffer = chars;
                while (true) {
                    char ch = buffer[index];
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 76;
                            break;
                        case 1:
                            key = 63;
                            break;
                        case 2:
                            key = 91;
                            break;
                        case 3:
                            key = 10;
                            break;
                        default:
                            key = 5;
                            break;
                    }
                    buffer[index] = (char) (key ^ ch);
                    index = position + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while (length > index);
        }
        z = new String(chars).intern();
    }

    public q(com.google.gson.jpush.a.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy,
            com.google.gson.jpush.a.s excluder) {
        this.a_3 = constructorConstructor;
        this.b_3 = fieldNamingPolicy;
        this.c = excluder;
    }

    /**
     * The first entry is the primary name used for writing; the others are only accepted on
     * reading. For example, an annotation with a() "id" and b() {"key"} yields ["id", "key"]. A
     * field without the annotation gets a single name from the naming policy.
     */
    private List<String> a(Field f) {
        com.google.gson.jpush.j naming = this.b_3;
        com.google.gson.jpush.annotations.c annotation = f.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> fieldNames = new LinkedList<>();
        if (annotation == null) {
            fieldNames.add(naming.a(f));
        } else {
            fieldNames.add(annotation.a());
            for (String alternate : annotation.b()) {
                fieldNames.add(alternate);
            }
        }
        return fieldNames;
    }

    /**
     * Returns an empty map for interfaces. Fields are visited subclass first, in insertion order.
     */
    private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.b.a<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<>();
        if (!raw.isInterface()) {
            Type declaredType = type.b();
            while (raw != Object.class) {
                for (Field field : raw.getDeclaredFields()) {
                    // A field is bound if it may be either written or read; the two flags travel
                    // into the binding unchanged.
                    boolean serialize = a(field, true);
                    boolean deserialize = a(field, false);
                    if (serialize || deserialize) {
                        field.setAccessible(true);
                        Type fieldType = com.google.gson.jpush.a.b.a(type.b(), raw, field.getGenericType());
                        List<String> fieldNames = a(field);
                        t previous = null;
                        for (int i = 0; i < fieldNames.size(); i++) {
                            String fieldName = fieldNames.get(i);
                            // Alternate names are read-only, so with names ["id", "key"] "id"
                            // writes and reads while "key" only reads. The flag is recomputed for
                            // each field.
                            if (i != 0) serialize = false;
                            com.google.gson.jpush.b.a fieldTypeToken = com.google.gson.jpush.b.a.a(fieldType);
                            boolean primitive = com.google.gson.jpush.a.af.a((Type) fieldTypeToken.a());
                            t replaced = result.put(fieldName,
                                    new r(this, fieldName, serialize, deserialize, context, field, fieldTypeToken, primitive));
                            // Keeps the first binding this field displaced. A field reusing a name
                            // already taken, such as a superclass field with a subclass field's
                            // name, triggers the exception below.
                            if (previous == null) {
                                previous = replaced;
                            }
                        }
                        if (previous != null) {
                            throw new IllegalArgumentException(declaredType + z + previous.g);
                        }
                    }
                }
                // The superclass type is resolved against the current type, so type variables
                // bound by the subclass resolve in inherited field types.
                type = com.google.gson.jpush.b.a.a(com.google.gson.jpush.a.b.a(type.b(), raw, raw.getGenericSuperclass()));
                raw = type.a();
            }
        }
        return result;
    }

    /**
     * A field is usable in a direction unless the excluder rejects either its declared type or the
     * field itself.
     */
    private boolean a(Field f, boolean serialize) {
        return (this.c.a(f.getType(), serialize) || this.c.a(f, serialize)) ? false : true;
    }

    @Override // com.google.gson.jpush.am
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.b.a<T> type) {
        Class<? super T> raw = type.a();
        // Holds for any reference type but not for primitive classes such as int.class, which get
        // null so this factory declines them.
        if (Object.class.isAssignableFrom(raw)) {
            com.google.gson.jpush.a.ae<T> constructor = this.a_3.a(type);
            return new s<>(constructor, a(context, type, raw), (byte) 0);
        }
        return null;
    }
}
