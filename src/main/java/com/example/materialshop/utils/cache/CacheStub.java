/*
 * An empty package-private class with no fields or methods.
 */
package com.example.materialshop.utils.cache;

class CacheStub {
}
