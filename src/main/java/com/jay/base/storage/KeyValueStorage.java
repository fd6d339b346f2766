package com.jay.base.storage;

/**
 * key-value存储
 */
public interface KeyValueStorage extends StringStorage, WriteStorage {

}
