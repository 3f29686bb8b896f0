/*
 * Immutable value for one list row: a bitmap plus an upper, a lower and a link text. All four are
 * set once in the constructor and are only read back through the getters, with no null checks
 * anywhere.
 */
package velbevex.real.code.reali.ripjk;

import android.graphics.Bitmap;

public class Lista_entrada {
    private Bitmap idImagen;
    private String textoEncima;
    private String textoDebajo;
    private String textoEnlace;

    public Lista_entrada(Bitmap idImagen, String textoEncima, String textoDebajo, String textoEnlace) {
        this.idImagen = idImagen;
        this.textoEncima = textoEncima;
        this.textoDebajo = textoDebajo;
        this.textoEnlace = textoEnlace;
    }

    public Bitmap get_idImagen() {
        return idImagen;
    }

    public String get_textoEncima() {
        return textoEncima;
    }

    public String get_textoDebajo() {
        return textoDebajo;
    }

    public String get_textoEnlace() {
        return textoEnlace;
    }
}
