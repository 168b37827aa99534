// Stands in for the native road library's (stxroadlib) enum of cross section kinds.
package roadlib;

/** Kind of a cross section: Null has no profiles. */
public enum SectionType {
	Null,
	Profiles
}
