/*
 * Serializable wrapper for a list of project entries, each holding an id and a modify time as
 * strings. The list stays null until it is set.
 */
package com.veltatix.user.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectBatchBean implements Serializable{

    private List<BatchBean> projectList;

    public List<BatchBean> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<BatchBean> projectList) {
        this.projectList = projectList;
    }

    /**
     * Static nested class, so entries serialize without an enclosing instance.
     */
    public static class BatchBean implements Serializable {
        private String id;
        private String modifyAt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModifyAt() {
            return modifyAt;
        }

        public void setModifyAt(String modifyAt) {
            this.modifyAt = modifyAt;
        }
    }
}
