package velbevex.real.code.reali.ripjk;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.AnBanner;
import com.ads.AnEventsListener;
import com.ads.AnPreparedAd;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Actividad2 extends AppCompatActivity {
    //para el chapu
    String capcompleto;
    private configuracion conf;
    MediaPlayer tuturu;
    RelativeLayout linear;
    private ListView listView;
    ArrayList<String> paises = new ArrayList<String>(); //los cap
    ArrayList<String> habitantes = new ArrayList<String>(); //los nums de cap
    int cap;
    boolean zero=false;
    String nombre2;
    int tempcap=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actividad2);
         tuturu = MediaPlayer.create(this, R.raw.tuturu); //sonidito
        linear=(RelativeLayout) findViewById(R.id.RelativeLayout);
        givemewall();

        Bundle extras =getIntent().getExtras();
        cap=Integer.parseInt(extras.getString("direccion"));
        zero=extras.getBoolean("zero");
        String nombre=extras.getString("nombre");
        nombre2=nombre;
        final String resena=extras.getString("rese");
        TextView textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setText(resena);

        paises.clear();
        habitantes.clear();

        int inicio=1;
        if(zero)
        {
            inicio=0;
            cap=cap-1;
        }
        if(nombre.contains("fairy-tail-ova"))
        {
            cap=cap+1;
        }
        lee2();//carga el recientemente visto
        for(int x=cap;x>=inicio;x--)//hace una lista...
        {
            Log.d("tempcap",""+tempcap);
            Log.d("x",""+x);
            if(tempcap==x)
            {
                paises.add("\\(O.O)/ Capítulo "+x+" \\(O.O)/");
                habitantes.add(Integer.toString(x));
            }
            else {
                paises.add("Capítulo "+x); //los caps
                habitantes.add(Integer.toString(x)); //los num de cap
            }//fin if else
        }//fin for

        //hace la lista mejor
        listView = (ListView) findViewById(R.id.listView1);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paises );
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {

                capcompleto=nombre+ habitantes.get(i)+"/"; //para el chapu
                guarda(habitantes.get(i).toString()); //guarda el último visto

                try {
                    File myDir = new File(Environment.getExternalStorageDirectory().getPath()+"/RipJK");
                    if (!myDir.exists()) {
                        myDir.mkdir();
                    }
                    String filesTxt = Environment.getExternalStorageDirectory().getPath()+"/RipJK/Historial.txt";
                    FileWriter filewriter = new FileWriter(filesTxt,true);
                    filewriter.write(capcompleto+"\n");
                    filewriter.close();
                }
                catch (IOException e) { System.err.println("IOException: " + e.getMessage()); }

                finalizar(); //vuelve con el resultado
            }//fin on item click
        });//fin list view
        ///anuncio

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            AnBanner container2 = findViewById(R.id.container2);
            container2.setEventsListener(new AnEventsListener() {
                @Override
                public void onLoaded(AnPreparedAd preparedAd) {
                    preparedAd.show();
                }

                @Override
                public void onLeaveApplication() {

                }

                @Override
                public void onFailed(String e) {

                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onOpened() {

                }

                @Override
                public void onClosed() {

                }
            });
            container2.load();
        }
    }//fin on create

    //suelta el sonidito
    @Override
    protected void onDestroy() {
        if (tuturu != null) {
            tuturu.release();
        }
        super.onDestroy();
    }

    //para guardar en favoritos
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //graba en txt
                    try {
                        File myDir = new File(Environment.getExternalStorageDirectory().getPath()+"/RipJK");
                        if (!myDir.exists()) {
                            myDir.mkdir();
                        }
                        String filesTxt = Environment.getExternalStorageDirectory().getPath()+"/RipJK/Mis Favoritos.txt";
                        FileWriter filewriter = new FileWriter(filesTxt,true);
                        filewriter.write(nombre2+"\n");
                        filewriter.close();
                        tuturu.start();
                        Toast.makeText(Actividad2.this,"Serie enviada a Favoritos...", Toast.LENGTH_SHORT).show();
                    }
                    catch (IOException e) { System.err.println("IOException: " + e.getMessage()); }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    public void guarda(View Views){
        AlertDialog.Builder builder = new AlertDialog.Builder(Actividad2.this);
        builder.setMessage("¿Deseas agregar esta Serie a Favoritos?").setPositiveButton("Sí, por favor.", dialogClickListener)
                .setNegativeButton("No, gracias.", dialogClickListener).show();
    }

//para guardar último visto
    public void guarda(String x) {
        conf = new configuracion(this);
        conf.setUserEmail(nombre2, x);
    }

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

    //para obtener el último visto
    public void lee2(){
        conf = new configuracion(this);
        if(conf.getUserEmail(nombre2)!=null)
        {
            tempcap = Integer.parseInt(conf.getUserEmail(nombre2));
        }
        else {
            tempcap = -1;
        }
    }

    //finaliza al listarse y vuelve al form con un resultado
    public void finalizar(){
        Intent i2 = new Intent();
        i2.putExtra("resultado", capcompleto);
        setResult(RESULT_OK, i2);
        finish();//vuelve al form anterior
    }
}
