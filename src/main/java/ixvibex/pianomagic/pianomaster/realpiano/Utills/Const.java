/*
 * Holds a single configuration URL string as a shared interface constant.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

public interface Const {

    String FIRST_URL = "http://appvendor.example/apps/config_inc.php";
}
