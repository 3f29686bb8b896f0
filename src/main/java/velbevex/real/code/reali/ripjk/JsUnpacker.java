/*
 * Reverses eval(function(p,a,c,k,e,...)) packing of JavaScript. detect looks for that header after
 * removing spaces. unpack reads the payload, the base and the word list, then replaces each
 * alphanumeric word with the list entry its digits index. Out-of-range or empty entries leave the
 * word unchanged, and null is returned when the pattern is absent.
 */
package velbevex.real.code.reali.ripjk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//desempaqueta el javascript de eval(function(p,a,c,k,e,d){...}('payload',base,cuenta,'w0|w1|...'.split('|'),0,{}))
public class JsUnpacker {
    private static final String DIGITOS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String packedJS;

    public JsUnpacker(String packedJS) {
        this.packedJS = packedJS;
    }

    public boolean detect() {
        return packedJS.replace(" ", "").contains("eval(function(p,a,c,k,e,");
    }

    public String unpack() {
        Matcher m = Pattern.compile("\\}\\s*\\('(.*)',\\s*(\\d+),\\s*(\\d+),\\s*'(.*?)'\\.split\\('\\|'\\)", Pattern.DOTALL).matcher(packedJS);
        if (!m.find()) {
            return null;
        }
        int base = Integer.parseInt(m.group(2));
        String[] palabras = m.group(4).split("\\|", -1);
        Matcher s = Pattern.compile("\\b[0-9a-zA-Z]+\\b").matcher(m.group(1));
        StringBuffer res = new StringBuffer();
        while (s.find()) {
            long n = 0;
            for (char ch : s.group().toCharArray()) {
                int d = DIGITOS.indexOf(ch);
                // Once a digit is not below the base, or n reaches the list length, n stays at the
                // list length and the word is kept. In base 62, "1a" gives 1*62+10 = 72.
                n = d < base && n < palabras.length ? n * base + d : palabras.length;
            }
            String p = n < palabras.length && !palabras[(int) n].isEmpty() ? palabras[(int) n] : s.group();
            s.appendReplacement(res, Matcher.quoteReplacement(p));
        }
        s.appendTail(res);
        return res.toString();
    }
}
