/*
 * A MaterialInfo subtype that adds no fields or behavior of its own.
 */
package com.example.materialshop.bean;

import com.example.solnenex.bean.MaterialInfo;

public class MaterialFilter extends MaterialInfo {
}
