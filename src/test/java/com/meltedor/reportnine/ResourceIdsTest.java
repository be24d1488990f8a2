package com.meltedor.reportnine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/**
 * The committed ids of com.meltedor.reportnine.R must be the ids aapt gives the resources
 * (res/values/public.xml pins them); the aapt-generated com.meltedor.report.R holds the real ones.
 */
public class ResourceIdsTest {

    @Test
    public void committedIdsMatchGeneratedIds() throws Exception {
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            Class<?> generated = Class.forName("com.meltedor.report.R$" + type.getSimpleName());
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(name, field.getInt(null), generated.getField(field.getName()).getInt(null));
                checked++;
            }
        }
        assertTrue(checked > 0);
    }
}
