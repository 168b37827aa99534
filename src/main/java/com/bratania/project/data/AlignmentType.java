package com.bratania.project.data;

/**
 * The alignments a CubeSP project stakes out: none, the A-B alignment, or virtual alignments
 * parallel to A-B at a distance from A.
 */
public enum AlignmentType {
    None, ABAlignment, VirtualParallelAlignmentsToGivenABAlignmentAndDistanceFromA
}
