// Stand-in for the B4X DBUtils code module: the generated classes only declare fields of this type.
package caltara.medicalbook;

public class dbutils {
}
