/*
 * Empty subclass of DrawerActivity; SplashActivity starts this class after its delay.
 */
package twitch.angelandroidapps.cnf2;

public class MainActivity extends DrawerActivity {
}
