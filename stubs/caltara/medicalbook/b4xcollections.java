// Stand-in for the B4XCollections library module: the generated classes only declare fields of this type.
package caltara.medicalbook;

public class b4xcollections {
}
