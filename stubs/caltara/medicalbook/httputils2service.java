// Stand-in for the OkHttpUtils2 HttpUtils2Service service: the generated classes only declare fields of this type.
package caltara.medicalbook;

public class httputils2service {
}
