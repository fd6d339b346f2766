/*
 * A plain holder filled through setters with no checks, so a list the config lacks stays null and
 * readers must test for null as well as for empty.
 */
package com.xm.xmcommon.business.envcheck;

import java.util.List;

/**
 * One emulator entry of the check config: its name and the classes, methods, fields and files
 * whose presence marks it.
 */
public class AppEnvConfigInfo {
    private String name;
    private List<String> classList;
    private List<String> methodList;
    private List<String> fieldList;
    private List<String> fileList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getClassList() {
        return classList;
    }

    /**
     * Like the other list setters, keeps the caller's list itself rather than a copy, so later
     * changes the caller makes show through getClassList.
     */
    public void setClassList(List<String> classList) {
        this.classList = classList;
    }

    public List<String> getMethodList() {
        return methodList;
    }

    public void setMethodList(List<String> methodList) {
        this.methodList = methodList;
    }

    public List<String> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<String> fieldList) {
        this.fieldList = fieldList;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
