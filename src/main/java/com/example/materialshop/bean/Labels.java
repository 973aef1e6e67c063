/*
 * Holds label strings for one group id, plus a default-group flag.
 */
package com.example.materialshop.bean;

import java.util.List;

public class Labels {
    private List<String> labels;

    private String groupId;

    private boolean defaultGroup;
}
