/*
 * A lazily created singleton whose map lives as long as the process. Groups are only ever added,
 * and a repeated id replaces the earlier group.
 */
package com.example.materialshop.utils;

import com.example.materialshop.bean.MaterialGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存中的素材组，以组 id 为键。
 */
public class MaterialCacheManager {

    private static MaterialCacheManager instance;
    private final Map<String, MaterialGroup> groups = new HashMap<>();

    public static MaterialCacheManager getInstance() {
        if (instance == null) {
            instance = new MaterialCacheManager();
        }
        return instance;
    }

    public void put(String id, MaterialGroup group) {
        groups.put(id, group);
    }
}
