package com.meldalor.event.commons.domain.hlsdatasource.util

import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow

/**
 * Класс высчитывает значение громкости [0,1],
 * используя формат данных в FREQUENCY_BAND_LIMITS
 */
class AudioAmplitudeCalculator {

    companion object {
        private val FREQUENCY_BAND_LIMITS = arrayOf(
            20,     /*0*//*1-20*/
            25,     /*1*//*20-25*/
            32,     /*2*//*25-32*/
            40,     /*3*//*32-40*/
            50,     /*4*//*40-50*/
            63,     /*5*//*50-63*/
            80,     /*6*//*63-80*/
            100,    /*7*//*80-100*/
            125,    /*8*//*100-125*/
            160,    /*9*//*125-160*/
            200,    /*10*//*160-200*/
            250,    /*11*//*200-250*/
            315,    /*12*//*250-315*/
            400,    /*13*//*315-400*/
            500,    /*14*//*400-500*/
            630,    /*15*//*500-630*/
            800,    /*16*//*630-800*/
            1000,    /*17*//*800-1000*/
            1250,    /*18*//*1000-1250*/
            1600,    /*19*//*1250-1600*/
            2000,    /*20*//*1600-2000*/
            2500,    /*21*//*2000-2500*/
            3150,    /*22*//*2500-3150*/
            4000,    /*23*//*3150-4000*/
            5000,    /*24*//*4000-5000*/
            6300,    /*25*//*5000-6300*/
            8000,    /*26*//*6300-8000*/
            10000,    /*27*//*8000-10000*/
            12500,    /*28*//*10000-12500*/
            16000,    /*29*//*12500-16000*/
            20000     /*30*//*16000-20000*/
        )
    }

    // Количество полос (частот), данные по которым предполагается использовать
    private val bands = FREQUENCY_BAND_LIMITS.size

    // Количество элементов, используемых в преффиксе fft-данных
    private val size = 2048

    // Задаёт максимальное значение фона,
    // используемое для вычисления амплитуджы аудио
    private val maxConst = 25000

    // Задаёт глубину сглаживания
    private val smoothingFactor = 3

    // Функция сглаживания использует предыдущие значения (smoothingFactor значений на каждую полосу),
    // поэтому получаем следующую матрицу
    private val previousValues = FloatArray(bands * (smoothingFactor))

    // Буфер для преффикса fft-данных
    private val fft: FloatArray = FloatArray(size)

    /**
     * Needs at least size + 2 = 2050 floats, or arraycopy throws; elements 0 and 1 are skipped.
     * Keeps per-band history between calls, so one instance serves one stream and calls must not
     * overlap.
     */
    fun calculate(fft: FloatArray): Float {
        // Копирует size элементов входного массива, начиная с индекса 2, в массив this.fft.
        System.arraycopy(fft, 2, this.fft, 0, size)

        var amplitude = 0f
        var offset = 0

        for (i in 0 until bands) {
            // Upper index of band i, with 20000 mapped to size. Example: 1000 / 20000 * 2048 =
            // 102.4, floored to 102; 25 gives 2, the same as 20, so band 1 is empty.
            val limiterIndex =
                // FREQUENCY_BAND_LIMITS[i] / 20000 – показывает какую часть "префикса"
                // полезных данных нам нужно пробежаться
                // FREQUENCY_BAND_LIMITS[i] / 20000 * size – чтобы узнать сколько элементов
                // данных нужно прочитать чтобы получить нужный диапазон (определённый FREQUENCY_BAND_LIMITS[i])
                ((FREQUENCY_BAND_LIMITS[i] / 20000.toFloat()) * size)
                    // Округляем до меньшего, потом преобразуем в Float
                    .let { floor(it.toDouble()).toFloat() }
                    // Получаем int
                    .toInt()

            // Получаем количество элементов, которое нужно прочитать (учитывая offset)
            val limit = limiterIndex - offset

            // Для каждой пары элементов (комплексного числа) берём сумму квадратов,
            // умножаем на коэффициент окна и складываем – complexSum.
            // Находим среднее и получаем final = simple average
            val simpleAverage = (0 until limit step 2)
                .fold(0f) { complexSum, j ->
                    val index = offset + j
                    // The sum is divided by limit, the count of floats rather than pairs; an empty
                    // band averages to 0.
                    val value = (fft[index].toDouble().pow(2) + fft[index + 1].toDouble().pow(2)).toFloat()
                    
                    // weight the value with a Hamming window
                    val hannFactor = (0.54f + 0.46f * cos(PI * (i - bands / 2) / (bands / 2 + 1))).toFloat()
                    
                    // The factor depends only on i: with 31 bands, i = 15 gives 1.0 and i = 0 or
                    // 30 about 0.089, damping edge bands.
                    val windowedValue = value * hannFactor
                    
                    return@fold complexSum + windowedValue
                }
                .let { if (limit != 0) it / limit else 0f }

            // The next band starts where this one ended.
            offset = limiterIndex

            // Row 0 of previousValues is the oldest. Each old value is added before being
            // overwritten, then rows shift and the current average goes last. Example: history a,
            // b, c and current d give (d + a + b + c) / 4, leaving b, c, d.
            val averageWithSmoothing =
                (0 until smoothingFactor).fold(simpleAverage) { result, j ->
                    result + previousValues[j * bands + i].also {
                        if (j != smoothingFactor - 1) {
                            previousValues[j * bands + i] = previousValues[(j + 1) * bands + i]
                        } else {
                            previousValues[j * bands + i] = simpleAverage
                        }
                    }
                }.let { it / (smoothingFactor + 1) }

            if (averageWithSmoothing > amplitude) {
                amplitude = averageWithSmoothing
            }
        }

        // Example: 12500 / 25000 = 0.5; 25000 or more gives 1.
        return (amplitude / maxConst).absoluteValue.coerceAtMost(1f)
    }
}
