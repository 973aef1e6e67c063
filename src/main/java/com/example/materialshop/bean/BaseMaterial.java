/*
 * Empty serializable root type for the material model classes, MaterialGroup among them.
 */
package com.example.materialshop.bean;

import java.io.Serializable;

public abstract class BaseMaterial implements Serializable {
}
