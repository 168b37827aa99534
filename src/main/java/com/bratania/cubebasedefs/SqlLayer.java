package com.bratania.cubebasedefs;

/**
 * The SQL database of a map data source (a project or the database of a georeferenced image), as
 * the layer tables work on it. DbConnection is the implementation.
 */
public interface SqlLayer extends Database {
}
