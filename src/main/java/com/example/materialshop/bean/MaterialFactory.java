/*
 * Declares no fields or methods, so it has no behavior of its own.
 */
package com.example.materialshop.bean;

public class MaterialFactory {
}
