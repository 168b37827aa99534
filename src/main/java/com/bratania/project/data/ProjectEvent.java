package com.bratania.project.data;

/** A change of the open project's data, told to the CAD entities (CadEntity.onProjectEvent). */
public class ProjectEvent {

    public enum Kind { PointsChanged, LayersChanged, ProjectOpened, ProjectClosed }

    private final Kind kind;

    public ProjectEvent(Kind kind) {
        this.kind = kind;
    }

    public Kind getKind() { return kind; }
}
