package velbevex.real.code.reali.ripjk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Actividad8 extends AppCompatActivity {

    RelativeLayout linear;
    //para el chapu
    String capcompleto;
    private ListView listView;
    ArrayList<String> paises = new ArrayList<String>(); //los cap
    ArrayList<String> habitantes = new ArrayList<String>(); //los nums de cap
    Map<String, String> diccionario = new HashMap<String,String>();
    int cap=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actividad8);
        linear=(RelativeLayout) findViewById(R.id.RelativeLayout);
        givemewall();
        TextView textView1 = (TextView)findViewById(R.id.textView1);
        paises.clear();
        habitantes.clear();
        carga();
    }//fin oncreate

    //pone el wall
    protected void givemewall() {
        try {
            File imgFile = new  File(Environment.getExternalStorageDirectory().getPath()+ "/RipJK/wall.jpg");
            if(imgFile.exists()){
                linear.setBackgroundDrawable( MainActivity.ob);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //convierte a Mayuscula por cada espacio lo pone en mayuscula
    public static String mayusc(String str) {
        char[] chars = str.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        for (int i = 0; i < str.length() - 2; i++) { if (chars[i] == ' ' || chars[i] == '.' || chars[i] == ',') {
            chars[i + 1] = Character.toUpperCase(chars[i + 1]); } }
        return new String(chars); }

    public void atras(View Views){
        finish();//vuelve
    }

    //finaliza al listarse y vuelve al form con un resultado
    public void finalizar(){
        Intent i2 = new Intent();
        i2.putExtra("resultado", capcompleto);
        setResult(RESULT_OK, i2);
        finish();//vuelve al form anterior
    }

    //abre el Historial y los pone en la lista
    public void carga(){
        StringBuilder text = new StringBuilder();
        try {
        File file = new File(Environment.getExternalStorageDirectory().getPath()+ "/RipJK/Historial.txt");
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        while ((line = br.readLine()) != null) {
            if (line.indexOf("http") !=-1)
            {
                String titulo=line.replace("www.","").replace("http://jkanime.net/","").replace("https://jkanime.net/","").replace("/"," ").replace("-"," ");
                habitantes.add(line.replace("http://","https://"));
                paises.add(mayusc(titulo));
            }
            text.append(line);
            text.append('\n');
        }//fin while
            br.close();
    }
    catch (IOException e) {
        e.printStackTrace();
    }
        //hace la lista mejor
        listView = (ListView) findViewById(R.id.listView1);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paises );
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
                Log.d("part2", habitantes.get(i));
                capcompleto=habitantes.get(i); //para el chapu
                finalizar(); //vuelve con el resultado
            }//fin on item click
        }); //fin list view
    }//fin carga
}
