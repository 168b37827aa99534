package com.bratania.project.data.sql;

/** Reads stored GIS attribute values; see {@link GisAttributes#query}. */
public final class FeatureValueQuery {

    public enum Result { Ok, NotFound, Failed }

    /** The request of a query (db is the project's ProjectSqlAdapter or DbConnection). */
    public static final class Params extends GisAttributes.Request {
    }

    private FeatureValueQuery() {
    }

    public static Result execute(Params params) {
        switch (GisAttributes.query(params)) {
            case Ok: return Result.Ok;
            case NotFound: return Result.NotFound;
            default: return Result.Failed;
        }
    }
}
