package com.example.materialshop.bean;

/**
 * Adds no members to MaterialInfo; only its type tells it apart.
 */
public class MaterialFilter extends MaterialInfo {
}
