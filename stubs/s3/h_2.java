// Stand-in for Google Play services' SettingsApi (Play services can't run here).
package s3;

public interface h_2 {
}
