package geometry;

/** The circle through three points: ArcParams' centre and radius (the arc's direction is not used). */
public class CircleParams extends ArcParams {
}
