// Stand-in for the store service's basic data query: the ids whose centre, owner and project are wanted.
package com.branovik.store.vo;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;

@Data
public class BasicDataQueryVO {
    private List<String> centerIds = new ArrayList<>();
    private List<String> ownerIds = new ArrayList<>();
    private List<String> projectIds = new ArrayList<>();

    public void addCenterId(String centerId) {
        centerIds.add(centerId);
    }

    public void addOwnerId(String ownerId) {
        ownerIds.add(ownerId);
    }

    public void addProjectId(String projectId) {
        projectIds.add(projectId);
    }
}
