/*
 * Inflates every ViewBinding class found in the same compiled directory as
 * BearActivityInitBinding. Each one is checked for a root view and for non-null public instance
 * fields. Failures from all the classes are collected into one list rather than stopping at the
 * first. The test fails when that list is not empty, or when no binding class was found at all.
 */
package com.meltedor.report.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every binding class in the build inflates its bear_* layout: bind() throws on the first view
 * that the layout lacks or that has another type than the binding casts to.
 */
@RunWith(RobolectricTestRunner.class)
public class BearBindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayoutWithAllBoundViews() throws Exception {
        // A set-up AppCompatActivity supplies an inflater with the app's theme.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();

        List<String> failures = new ArrayList<>();
        List<Class<?>> bindings = bindingClasses();
        for (Class<?> type : bindings) {
            try {
                // Calls each class's static inflate(LayoutInflater), passing null as the target
                // because the method is static.
                ViewBinding binding = (ViewBinding) type
                        .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                assertNotNull(binding.getRoot());
                for (Field field : type.getFields()) {
                    // Static fields are skipped; only the bound view fields are checked.
                    if (!Modifier.isStatic(field.getModifiers()) && field.get(binding) == null) {
                        failures.add(type.getSimpleName() + "." + field.getName() + " is null");
                    }
                }
            } catch (Exception e) {
                // Reflection wraps the exception from inflate in an InvocationTargetException, so
                // its cause is recorded when present.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        // Guards against the test passing with nothing checked when the scan finds no classes.
        assertTrue("no binding classes found", bindings.size() > 0);
        // Comparing with an empty list makes the failure message list every broken binding.
        assertEquals("bindings that do not inflate", new ArrayList<String>(), failures);
    }

    /** The compiled binding classes of this package. */
    private static List<Class<?>> bindingClasses() throws Exception {
        String pkg = BearBindingsInflateTest.class.getPackage().getName();
        // The class file's URL is turned into a file path, so the bindings are read from a
        // directory on the class path.
        URL dir = BearActivityInitBinding.class.getResource("BearActivityInitBinding.class");
        File folder = new File(dir.toURI()).getParentFile();
        List<Class<?>> found = new ArrayList<>();
        for (String name : folder.list()) {
            // Names containing "$" are nested or anonymous classes and are skipped.
            if (name.endsWith("Binding.class") && !name.contains("$")) {
                // Removing the six characters of ".class" turns, for example,
                // "BearActivityInitBinding.class" into the class name BearActivityInitBinding.
                Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                if (ViewBinding.class.isAssignableFrom(type)) {
                    found.add(type);
                }
            }
        }
        return found;
    }
}
