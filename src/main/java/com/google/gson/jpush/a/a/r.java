package com.google.gson.jpush.a.a;

import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t {
    final q f;
    final com.google.gson.jpush.k b;
    final Field c;
    final com.google.gson.jpush.b.a d;
    final boolean e;
    final com.google.gson.jpush.al<?> a;

    r(q owner, String name, boolean serialize, boolean deserialize, com.google.gson.jpush.k context, Field field,
            com.google.gson.jpush.b.a fieldType, boolean primitive) {
        super(name, serialize, deserialize);
        this.f = owner;
        this.b = context;
        this.c = field;
        this.d = fieldType;
        this.e = primitive;
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        com.google.gson.jpush.al adapter = null;
        if (annotation != null) {
            adapter = g.a(owner.a_3, context, fieldType, annotation);
        }

        if (adapter == null) {
            adapter = context.a(fieldType);
        }

        this.a = adapter;
    }

    @Override  // com.google.gson.jpush.a.a.t
    final void a(com.google.gson.jpush.c.a reader, Object value) throws IllegalAccessException {
        Object fieldValue = this.a.a(reader);
        if (fieldValue != null || !this.e) {
            this.c.set(value, fieldValue);
        }
    }

    @Override  // com.google.gson.jpush.a.a.t
    final void a(com.google.gson.jpush.c.d writer, Object value) throws IOException, IllegalAccessException {
        Object fieldValue = this.c.get(value);
        new y(this.b, this.a, this.d.b()).a(writer, fieldValue);
    }

    @Override
    public final boolean a(Object value) throws IllegalAccessException {
        boolean result = false;
        if (this.h) {
            if (this.c.get(value) != value) {
                result = true;
            }
        }

        return result;
    }
}
