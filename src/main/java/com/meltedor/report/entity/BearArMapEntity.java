/*
 * Declares an empty class with no fields or methods.
 */
package com.meltedor.report.entity;

public class BearArMapEntity {
}
